package com.ralsabex.hostms;

import java.io.Serializable;

/**
 * A comment, listed in DataMore.commentList.
 */
public class Comment implements Serializable
{
}
