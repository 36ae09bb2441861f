package com.dorvetec.data.db;

import androidx.room.TypeConverter;

import java.util.Date;

/**
 * Room column converters: a Date is stored as its epoch milliseconds.
 */
public class Converters {

    @TypeConverter
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
