package com.ralsabex.hostms;

import java.io.Serializable;

/**
 * Request object for getQuestionResult and getStuQuestionResult, tokens 4004 and 4005; a reply is
 * stored in DataMore.question, and an exam's questions come in LotMessage.questions.
 */
public class Question implements Serializable
{
}
