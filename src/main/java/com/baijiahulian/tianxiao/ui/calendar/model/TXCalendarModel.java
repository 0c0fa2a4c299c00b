/*
 * Empty base type shared by the day, month and year calendar models.
 */
package com.baijiahulian.tianxiao.ui.calendar.model;

public class TXCalendarModel {
}
