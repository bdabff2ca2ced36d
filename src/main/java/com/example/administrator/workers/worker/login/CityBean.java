/*
 * Holds one city as an int id and a name, both fixed by the constructor.
 */
package com.example.administrator.workers.worker.login;

/**
 * login/city_id 的城市
 */
public class CityBean {

    /**
     * Nested and static, so it is built without a CityBean.
     */
    public static class DataBean {
        private int CITY_ID;
        private String CITY_NAME;

        public DataBean(int CITY_ID, String CITY_NAME) {
            this.CITY_ID = CITY_ID;
            this.CITY_NAME = CITY_NAME;
        }

        public int getCITY_ID() {
            return CITY_ID;
        }

        public String getCITY_NAME() {
            return CITY_NAME;
        }
    }
}
