/*
 * Mutable date holder with no validation; the setters accept any int. Months are 1-12 here, so a
 * java.util.Calendar MONTH of 0 (January) must be stored as 1.
 */
package com.lanrania.market.bean;

import java.io.Serializable;

/**
 * 日期选择对话框选中的年、月（1-12）、日。
 */
public class SelectBean implements Serializable {
    private int selectYear;
    private int selectMonth;
    private int selectDay;

    public int getSelectYear() {
        return selectYear;
    }

    public void setSelectYear(int selectYear) {
        this.selectYear = selectYear;
    }

    public int getSelectMonth() {
        return selectMonth;
    }

    public void setSelectMonth(int selectMonth) {
        this.selectMonth = selectMonth;
    }

    public int getSelectDay() {
        return selectDay;
    }

    public void setSelectDay(int selectDay) {
        this.selectDay = selectDay;
    }
}
