package entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** How many battery percent points were used on one day ("yyyy-MM-dd"). */
@Entity(tableName = "battery_history")
public class BatteryHistory {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "date")
    public String date = "";

    @ColumnInfo(name = "battery_usage")
    public int batteryUsage;
}
