package com.galsanex.resources;

import com.galsanex.poptoon.R;

public final class LayoutIds {
    public static final int activity_question_and_answer = R.layout.activity_question_and_answer;
    public static final int activity_settings = R.layout.activity_settings;
    public static final int item_settings = R.layout.item_settings;
}
