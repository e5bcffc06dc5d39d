package com.ralsabex.hostms;

import java.io.Serializable;

/**
 * Request object for putCommentscore and getCommentscore, tokens 1002 and 1003; a reply is stored
 * in DataMore.commentscore, and a teacher's list comes in Teacher.commentscoreList.
 */
public class Commentscore implements Serializable
{
}
