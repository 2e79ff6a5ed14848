package com.zalsalix.civapalmpass.bean;

/**
 * One entry of the comQuesIndex (common questions) reply, listed by HelpActivity.
 */
public class CommonQuestion {
    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
