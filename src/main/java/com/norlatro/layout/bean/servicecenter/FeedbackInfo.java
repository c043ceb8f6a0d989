/*
 * Holds the list of problem choices for a feedback form. Each SelectProblem pairs a problem text
 * with a selected flag. It has no Gson annotations, so it is built in code or mapped by field
 * name. Nothing here stops several entries being selected at once.
 */
package com.norlatro.layout.bean.servicecenter;

import java.util.List;

public class FeedbackInfo {

    private List<SelectProblem> selectProblemList;

    public List<SelectProblem> getSelectProblemList() {
        return selectProblemList;
    }

    public void setSelectProblemList(List<SelectProblem> selectProblemList) {
        this.selectProblemList = selectProblemList;
    }

    @Override
    public String toString() {
        return "FeedbackInfo{" +
                "selectProblemList=" + selectProblemList +
                '}';
    }

    public static class SelectProblem {
        private String problem;
        private boolean isSelect;

        /**
         * A no-argument constructor leaves problem null and isSelect false, which suits reflective
         * creation or filling fields one by one later.
         */
        public SelectProblem() {

        }

        public SelectProblem(String problem, boolean isSelect) {
            this.problem = problem;
            this.isSelect = isSelect;
        }

        public String getProblem() {
            return problem;
        }

        public void setProblem(String problem) {
            this.problem = problem;
        }

        /**
         * The getter and the field share the name isSelect, while the setter is setSelect; bean
         * tools that derive property names may call it select.
         */
        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        @Override
        public String toString() {
            return "SelectProblem{" +
                    "problem='" + problem + '\'' +
                    ", isSelect=" + isSelect +
                    '}';
        }
    }
}
