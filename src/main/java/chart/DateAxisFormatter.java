package chart;

import android.content.Context;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.lantatix.util.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** Labels an x value counted in whole days since the epoch with that day's date, e.g. "12/16". */
public class DateAxisFormatter extends ValueFormatter {

    private final SimpleDateFormat format;

    public DateAxisFormatter(Context context) {
        format = new SimpleDateFormat("M/d", CommonUtil.getLocale(context));
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public String getFormattedValue(float value) {
        return format.format(TimeUnit.DAYS.toMillis((long) value));
    }
}
