package com.draledor.sevenminuteworkout.serialization;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.BaseDataType;
import com.j256.ormlite.support.DatabaseResults;

import org.joda.time.DateTime;

import java.sql.SQLException;

/**
 * Stores Joda DateTime columns as epoch milliseconds, so they sort and compare as numbers; the zone
 * is not kept and values read back are in the default zone.
 */
public class DateTimePersister extends BaseDataType {

    private static final DateTimePersister singleton = new DateTimePersister();

    private DateTimePersister() {
        super(SqlType.LONG, new Class<?>[]{DateTime.class});
    }

    public static DateTimePersister getSingleton() {
        return singleton;
    }

    @Override
    public Object parseDefaultString(FieldType fieldType, String defaultStr) {
        return Long.parseLong(defaultStr);
    }

    @Override
    public Object resultToSqlArg(FieldType fieldType, DatabaseResults results, int columnPos) throws SQLException {
        return results.getLong(columnPos);
    }

    @Override
    public Object javaToSqlArg(FieldType fieldType, Object javaObject) {
        return ((DateTime) javaObject).getMillis();
    }

    @Override
    public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) {
        return new DateTime((Long) sqlArg);
    }
}
