/*
 * Plain data holder for one fuel purchase: the euro amount paid, the litres bought, a whole-number
 * distance, a date and a log id. Each value is stored and read back through simple accessors, with
 * no checks and no derived values.
 */
package ie.zenrivia.model;

import com.c.e;

import java.util.Date;

public class FuelLog extends e {

    private double euro;
    private double litres;
    private int distance;
    private Date date;
    private int logId;

    public Date getDate() {
        return date;
    }

    public void setLitres(double litres) {
        this.litres = litres;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getDistance() {
        return distance;
    }

    public void setEuro(double euro) {
        this.euro = euro;
    }

    public void setLogId(int logId) {
        this.logId = logId;
    }

    public double getLitres() {
        return litres;
    }

    public double getEuro() {
        return euro;
    }
}
