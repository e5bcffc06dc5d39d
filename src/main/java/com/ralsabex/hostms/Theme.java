package com.ralsabex.hostms;

import java.io.Serializable;

/**
 * An exam theme, listed in DataMore.themes.
 */
public class Theme implements Serializable
{
}
