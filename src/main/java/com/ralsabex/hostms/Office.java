package com.ralsabex.hostms;

import java.io.Serializable;

/**
 * A department (科室), listed in DataMore.offices.
 */
public class Office implements Serializable
{
}
