/*
 * Builds a mock history response of flat candles, and pads the start of a history series with
 * filler candles copied from its first point. generateMockHistoResponse uses its own interval
 * table. addFillingDatas2 takes its filler count from getNumberOfMissingValues and its spacing
 * from getStep, both keyed on the settings' periodicity. Both padding methods read the first
 * element of the data array, so they need a non-empty series. They write the longer array back
 * into the DTO they were given and return that same object.
 */
package net.ralbenia.cryptochartswidget.utils.charts;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import net.ralbenia.cryptochartswidget.model.dto.cryptocompare.CCDataDTO;
import net.ralbenia.cryptochartswidget.model.dto.cryptocompare.CCHistoDataDTO;
import net.ralbenia.cryptochartswidget.model.settings.ChartSettings;

public class MockUtils {

    public static CCHistoDataDTO generateMockHistoResponse(ChartSettings chartSettings){

        CCHistoDataDTO ccHistoDataDTO = new CCHistoDataDTO();

        int limit = chartSettings.getLimit();
        CCDataDTO[] datas = new CCDataDTO[limit];

        DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        Date date = null;
        try {
            // The series ends at a fixed moment parsed in the device's default time zone, so the
            // resulting epoch seconds depend on that zone.
            date = df.parse("06/08/2017 07:00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Converts milliseconds to epoch seconds, the unit the time fields hold, as the padding
        // methods multiply by 1000 before building a Date.
        long time = date.getTime() / 1000;
        int aggregate = chartSettings.getAggregate();
        long period = -1;
        // Picks the interval in seconds from the upper-cased part of the periodicity's string form
        // that follows "histo".
        switch (chartSettings.getPeriodicty().toString().split("histo")[1].toUpperCase()){
            case "MINUTE":
                period = 60;
                break;
            case "WEEK":
                period = 60 * 60 * 24  * 7;
                break;
            case "DAY":
                period = 60 * 60 * 24;
                break;
            case "HOUR":
                period = 60 * 60;
                break;
        }

        // Moves the start back by limit intervals times the aggregate, so the series ends one step
        // before the fixed moment: with limit 3, hourly period and aggregate 2, the start is 21600
        // seconds earlier and the points fall 7200 seconds apart.
        time -= (period * chartSettings.getLimit()) * aggregate ;

        for(int i=0;i<chartSettings.getLimit();i++){
            long timestamp = time + (i * period) * aggregate;

            Log.d("cryptocharts", "timestamp=>" + timestamp);

            // Every candle gets the same prices, so the mock chart is a row of identical bodies.
            float open = 261;
            float close = 265;
            float high = 265.5f;
            float low = 260.5f;

            Math.random();
            Math.random();

            CCDataDTO ccDataDTO = new CCDataDTO();
            ccDataDTO.setTime(timestamp);
            ccDataDTO.setOpen(open);
            ccDataDTO.setClose(close);
            ccDataDTO.setHigh(high);
            ccDataDTO.setLow(low);

            datas[i] = ccDataDTO;
        }

        Log.d("cryptocharts", "datas[0]=>" + datas[0].getTime());
        Log.d("cryptocharts", "datas["+(limit-1)+"]=>" + datas[limit-1].getTime());

        ccHistoDataDTO.setData(datas);

        return  ccHistoDataDTO;
    }

    public static CCHistoDataDTO addFillingDatas(ChartSettings chartSettings, CCHistoDataDTO ccHistoDataDTO) {
        CCDataDTO[] datas = ccHistoDataDTO.getData();

        CCDataDTO histodata0 = datas[0];

        long time = histodata0.getTime();

        Date date = new Date(time*1000);

        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(date);
        int minute = calendar.get(Calendar.MINUTE);

        int hour = calendar.get(Calendar.HOUR);

        // Minute of the hour is 0 to 59 in the default time zone, so the remainder by 720 leaves
        // it unchanged and the filler count equals the first point's minute.
        int numberOfMissing = minute % 720;

        CCDataDTO[] missingDatas = new CCDataDTO[numberOfMissing];

        int i=0;

        while(numberOfMissing>0){

           CCDataDTO ccDataDTO =new CCDataDTO();

           // Fills oldest first, one minute apart: with three missing entries the stamps are
           // time-240, time-180 and time-120, leaving a 120-second step before the first real
           // point.
           ccDataDTO.setTime(time - ((numberOfMissing+1)*60));
           ccDataDTO.setHigh(histodata0.getHigh());
           ccDataDTO.setLow(histodata0.getLow());
           ccDataDTO.setClose(histodata0.getClose());
           ccDataDTO.setOpen(histodata0.getOpen());

           missingDatas[i] = ccDataDTO;

           numberOfMissing--;
           i++;
        }

        List<CCDataDTO> newData = new ArrayList<>();
        // Filler goes before the original points, keeping the array in rising time order.
        newData.addAll(Arrays.asList(missingDatas));
        newData.addAll(Arrays.asList(datas));
        datas = newData.toArray(new CCDataDTO[newData.size()]);

        ccHistoDataDTO.setData(datas);

        Log.d("cryptocharts", "total values =" + newData.size());

        return ccHistoDataDTO;
    }

    public static int getNumberOfMissingValues(ChartSettings chartSettings, CCHistoDataDTO ccHistoDataDTO){

        CCDataDTO[] datas = ccHistoDataDTO.getData();

        CCDataDTO histodata0 = datas[0];

        long time = histodata0.getTime();

        Date date = new Date(time*1000);

        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(date);
        int minute = calendar.get(Calendar.MINUTE);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        int nbReturnValues = 0;

        // For minute charts the count is the first point's minute modulo 20, so 10:47 gives 7. For
        // hourly charts it is the hour of day minus one, so 15:00 gives 14 and midnight gives -1.
        // Any other periodicity gives 0.
        switch (chartSettings.getPeriodicty()){
            case HISTO_MINUTE:
                nbReturnValues =  minute % 20;
                break;

            case HISTO_HOUR:
                nbReturnValues =  (hour %24) - 1;
                break;
        }

        Log.d("cryptocharts", "data[0]=>" + date + ", numberOfMissing=>" + nbReturnValues);

        return nbReturnValues;
    }


    public static int getStep(ChartSettings chartSettings){
        int timestep = 60; //default timestep is minute

        // Day and hour map to their length in seconds; every other periodicity, including week,
        // keeps the one-minute step.
        switch (chartSettings.getPeriodicty()){
            case HISTO_DAY:
                timestep = 60*60*24;
                break;

            case HISTO_HOUR:
                timestep = 60*60;
                break;
        }

        return timestep;
    }

    /**
     * Works like addFillingDatas, but the count comes from getNumberOfMissingValues and the
     * spacing from getStep. Filler close is one below, and open one above, the first point's
     * prices. A negative count gives no filler.
     */
    public static CCHistoDataDTO addFillingDatas2(ChartSettings chartSettings, CCHistoDataDTO ccHistoDataDTO) {
        CCDataDTO[] datas = ccHistoDataDTO.getData();

        CCDataDTO histodata0 = datas[0];

        long time = histodata0.getTime();

        int numberOfMissingValues = getNumberOfMissingValues(chartSettings, ccHistoDataDTO);

        int timestep = getStep(chartSettings);

        // A negative count from the hourly case at midnight is clamped to an empty array, so the
        // allocation does not throw.
        CCDataDTO[] missingDatas = new CCDataDTO[Math.max(numberOfMissingValues, 0)];

        int i=0;

        while(numberOfMissingValues>0){

           CCDataDTO ccDataDTO =new CCDataDTO();

           // With an hourly step and two missing entries the stamps are time-10800 and time-7200.
           ccDataDTO.setTime(time - ((numberOfMissingValues+1)*timestep));
           ccDataDTO.setHigh(histodata0.getHigh());
           ccDataDTO.setLow(histodata0.getLow());
           ccDataDTO.setClose(histodata0.getClose()-1);
           ccDataDTO.setOpen(histodata0.getOpen()+1);

           missingDatas[i] = ccDataDTO;

           numberOfMissingValues--;
           i++;
        }

        // These reads need at least two original points. With no filler there is no first one to
        // log.
        if (missingDatas.length > 0) {
            Log.d("cryptocharts", "missingdata[0]=>" + new Date(missingDatas[0].getTime()*1000));
        }
        Log.d("cryptocharts", "histodata[0]=>" + new Date(ccHistoDataDTO.getData()[0].getTime()*1000));
        Log.d("cryptocharts", "histodata[1]=>" + new Date(ccHistoDataDTO.getData()[1].getTime()*1000));

        List<CCDataDTO> newData = new ArrayList<>();
        newData.addAll(Arrays.asList(missingDatas));
        newData.addAll(Arrays.asList(datas));
        datas = newData.toArray(new CCDataDTO[newData.size()]);

        ccHistoDataDTO.setData(datas);

        Log.d("cryptocharts", "total values =" + newData.size());

        return ccHistoDataDTO;

    }
}
