package com.ralsabex.hostms;

import java.io.Serializable;

/**
 * A question type, listed in DataMore.questionTypes.
 */
public class QuestionType implements Serializable
{
}
