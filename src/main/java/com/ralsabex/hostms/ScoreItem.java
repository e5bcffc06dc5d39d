package com.ralsabex.hostms;

import java.io.Serializable;

/**
 * A scoring item, listed in DataMore.listScoreItem.
 */
public class ScoreItem implements Serializable
{
}
