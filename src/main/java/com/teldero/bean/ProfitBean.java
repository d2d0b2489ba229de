package com.teldero.bean;

import java.util.List;

public class ProfitBean {
    private ProfitData data;

    public ProfitData getData() {
        return data;
    }

    public void setData(ProfitData data) {
        this.data = data;
    }

    public static class ProfitData {
        private String sum_profit;
        private String sum_text;
        private String today_profit;
        private String today_text;
        private List<Profit> list;

        public String getSum_profit() {
            return sum_profit;
        }

        public void setSum_profit(String sum_profit) {
            this.sum_profit = sum_profit;
        }

        public String getSum_text() {
            return sum_text;
        }

        public void setSum_text(String sum_text) {
            this.sum_text = sum_text;
        }

        public String getToday_profit() {
            return today_profit;
        }

        public void setToday_profit(String today_profit) {
            this.today_profit = today_profit;
        }

        public String getToday_text() {
            return today_text;
        }

        public void setToday_text(String today_text) {
            this.today_text = today_text;
        }

        public List<Profit> getList() {
            return list;
        }

        public void setList(List<Profit> list) {
            this.list = list;
        }

        public static class Profit {
            private String title;
            private String time;
            private String profitSum;
            private int profitType;
            private int showType;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getProfitSum() {
                return profitSum;
            }

            public void setProfitSum(String profitSum) {
                this.profitSum = profitSum;
            }

            public int getProfitType() {
                return profitType;
            }

            public void setProfitType(int profitType) {
                this.profitType = profitType;
            }

            public int getShowType() {
                return showType;
            }

            public void setShowType(int showType) {
                this.showType = showType;
            }
        }
    }
}
