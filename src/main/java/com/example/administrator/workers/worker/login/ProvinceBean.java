/*
 * Holds one province as an int id and a name, both fixed by the constructor.
 */
package com.example.administrator.workers.worker.login;

/**
 * login/province 的省份
 */
public class ProvinceBean {

    /**
     * Static nested, so it is built as ProvinceBean.DataBean without an outer object.
     */
    public static class DataBean {
        private int PROVINCE_ID;
        private String PROVINCE_NAME;

        public DataBean(int PROVINCE_ID, String PROVINCE_NAME) {
            this.PROVINCE_ID = PROVINCE_ID;
            this.PROVINCE_NAME = PROVINCE_NAME;
        }

        public int getPROVINCE_ID() {
            return PROVINCE_ID;
        }

        public String getPROVINCE_NAME() {
            return PROVINCE_NAME;
        }
    }
}
