package com.ralsabex.hostms;

import java.io.Serializable;

/**
 * A teacher's evaluation summary, listed in DataMore.classSum.
 */
public class ClassSum implements Serializable
{
}
