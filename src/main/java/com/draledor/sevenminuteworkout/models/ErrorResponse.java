package com.draledor.sevenminuteworkout.models;

/**
 * Error body of a failed call: a message for the user and a detail with a code and title.
 */
public class ErrorResponse {

    private String error;
    private Detail detail;

    public static class Detail {

        private String code;
        private String title;

        public String getCode() {
            return code;
        }

        public String getTitle() {
            return title;
        }
    }

    public Detail getDetail() {
        return detail;
    }

    public String getError() {
        return error;
    }
}
