package com.ralsabex.hostms;

import java.io.Serializable;

/**
 * Request object for putSpeakscore, token 2002; a reply is stored in DataMore.speakscore.
 */
public class Speakscore implements Serializable
{
}
