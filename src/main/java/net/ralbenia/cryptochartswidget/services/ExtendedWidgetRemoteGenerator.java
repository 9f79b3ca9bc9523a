/*
 * Builds the extended widget's RemoteViews by running four steps in a fixed order: fetch widget
 * data for the chart settings, build a combined chart from that data, render the chart to a bitmap
 * sized by the settings, and assemble the success views. Each step's callback stores its result in
 * a shared field and calls startNextOperation, which pops the next queued step, so later steps
 * read what earlier ones stored. An error in any step stops the chain and hands error views plus
 * the exception to the listener. Callers construct the generator, then call generateChart with a
 * listener.
 */
package net.ralbenia.cryptochartswidget.services;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;

import java.util.ArrayList;
import java.util.List;

import net.ralbenia.cryptochartswidget.model.exceptions.CryptoChartsException;
import net.ralbenia.cryptochartswidget.model.settings.ChartSettings;
import net.ralbenia.cryptochartswidget.model.vo.WidgetDatasVO;
import net.ralbenia.cryptochartswidget.utils.charts.BitmapUtils;
import net.ralbenia.cryptochartswidget.utils.charts.ExtendedWidgetUtils;
import net.ralbenia.cryptochartswidget.web.common.GetWidgetDatasListener;
import net.ralbenia.cryptochartswidget.web.cryptocompare.controller.CryptoCompareWidgetDatasController;

/**
 * This class will co ordinate tasks needed for generating a new remote view for the widget view
 *
 */
public class ExtendedWidgetRemoteGenerator {

    /**
     * Queue of pending steps; each step is removed from the front before it runs, so the list
     * empties as the chain advances.
     */
    private List<Operation> mOperations;
    private CombinedWidgetGeneratorListener mCombinedWidgetListener;
    private int mWidgetId;

    private ChartSettings mChartSettings;
    private WidgetDatasVO mWidgetDatasVO;
    /**
     * Holds the first step failure; once it is set, startNextOperation reports it and runs no
     * further step.
     */
    private CryptoChartsException mProcessException;

    /**
     * Holds the combined chart between chart generation and bitmap rendering; the remote views
     * step casts it back to CombinedChart.
     */
    private Chart mChart;
    private Bitmap mChartBitmap;
    private RemoteViews mWidgetRemoteViews;

    private Context mContext;

    //Operations setup
    private void setup(){
        // A new list is built on each call, so calling generateChart again queues all four steps
        // again; the stored exception is never cleared, so after a failure a repeat call reports
        // that error before any step runs.
        mOperations = new ArrayList<>();

        //Get datas pushed by web api and parsed
        mOperations.add(new Operation(new RequestGetData(mChartSettings), new Callback() {

            @Override
            public void onSucess(Object data) {
                // Stores the fetched data for the chart and remote views steps.
                mWidgetDatasVO = (WidgetDatasVO)data;
                startNextOperation();
            }

            @Override
            public void onError(CryptoChartsException exception) {
                // The error is recorded before advancing, so startNextOperation reports it instead
                // of running the chart step.
                mProcessException = exception;
                startNextOperation();
            }
        }));

        //Generate combined chart
        mOperations.add(new Operation(new RequestGenerateCombinedChart(), new Callback() {

            @Override
            public void onSucess(Object data) {
                mChart = (Chart) data;
                startNextOperation();
            }

            @Override
            public void onError(CryptoChartsException exception) {
                mProcessException = exception;
                startNextOperation();
            }
        }));

        //Transform chart to a bitmap
        mOperations.add(new Operation(new RequestGenerateBitmapChart(), new Callback() {

            @Override
            public void onSucess(Object data) {
                mChartBitmap = (Bitmap) data;
                startNextOperation();
            }

            @Override
            public void onError(CryptoChartsException exception) {
                mProcessException = exception;
                startNextOperation();
            }
        }));

        //Generate the widget remote views
        mOperations.add(new Operation(new RequestGenerateWidgetRemoteViews(), new Callback() {

            @Override
            public void onSucess(Object data) {
                mWidgetRemoteViews = (RemoteViews) data;
                startNextOperation();
            }

            @Override
            public void onError(CryptoChartsException exception) {
                mProcessException = exception;
                startNextOperation();
            }
        }));

        //Launch first operation
        startNextOperation();
    }

    //Checks for exceptions and starts different operations
    private void startNextOperation(){
        // Errors are checked before the queue, so a failure in the last step is reported as an
        // error rather than as completion.
        if (mProcessException != null){
            reportException();
        }
        else if (mOperations.isEmpty()){
            reportAllOperationsComplete();
        }
        else {
            // The chain advances only when a step calls its callback, so each step starts after
            // the previous one has reported.
            Operation operation = mOperations.remove(0);
            operation.request.process(operation.callback);
        }
    }

    //On all operations sucessful
    private void reportAllOperationsComplete(){

        // With no listener, the finished views are dropped.
        if (mCombinedWidgetListener != null) {
            mCombinedWidgetListener.onWidgetRemoteViewsGenerated(mWidgetRemoteViews);
        }
    }

    //On errors on operations
    private void reportException(){
        if (mCombinedWidgetListener != null) {

            // Error views are built only when a listener exists to receive them.
            RemoteViews errorRemote = ExtendedWidgetUtils.generateErrorWidgetRemoteViews(mContext, mProcessException, mChartSettings, mWidgetId);
            mCombinedWidgetListener.onError(errorRemote, mProcessException);
        }
    }

    //Operation type
    private class Operation {
        private Operation(Request request, Callback callback) {
            this.request = request;
            this.callback = callback;
        }

        private Request request;
        private Callback callback;

    }

    //Request interface
    private interface Request {
        /**
         * Each request must end by calling one of the callback methods; otherwise nothing advances
         * and the listener is never told.
         */
        void process(Callback callback);
    }

    //Callback interface
    private interface Callback {
        void onSucess(Object data);
        void onError(CryptoChartsException exception);
    }

    private class RequestGetData implements Request{
        private ChartSettings mSettings;

        public RequestGetData(ChartSettings settings){
            this.mSettings = settings;
        }

        @Override
        public void process(final Callback callback) {
            // The controller result is forwarded to the step callback, which advances the chain;
            // the settings are the ones given to the constructor.
            CryptoCompareWidgetDatasController.getWidgetDatas(mSettings, 1, new GetWidgetDatasListener() {

                @Override
                public void onSuccess(WidgetDatasVO data) {
                    mWidgetDatasVO = data;
                    callback.onSucess(data);
                }

                @Override
                public void onError(CryptoChartsException exception) {
                    callback.onError(exception);
                }
            });
        }
    }

    private class RequestGenerateCombinedChart implements Request{

        @Override
        public void process(Callback callback) {
            // Relies on the data stored by the fetch step, which succeeded, since any error would
            // have stopped the chain.
            Chart chartResult = ExtendedWidgetUtils.generateCombinedChart(mChartSettings, mWidgetDatasVO, mContext);
            callback.onSucess(chartResult);
        }
    }

    private class RequestGenerateBitmapChart implements Request{

        @Override
        public void process(Callback callback) {
            // The bitmap is sized by the width and height held in the chart settings.
            Bitmap result = BitmapUtils.getBitmapFromView(mChart, mChartSettings.getWidth(), mChartSettings.getHeight(), mContext);
            callback.onSucess(result);
        }

    }

    private class RequestGenerateWidgetRemoteViews implements Request{

        @Override
        public void process(Callback callback) {
            // Combines the rendered bitmap, the chart, the price infos from the data and the
            // widget id into the success views.
            RemoteViews remoteViews = ExtendedWidgetUtils.generateSuccessWidgetRemoteViews(mChartSettings, mChartBitmap,
                (CombinedChart) mChart, mWidgetDatasVO.getPriceInfos(), mWidgetId, mContext);
            callback.onSucess(remoteViews);
        }

    }

    public interface CombinedWidgetGeneratorListener {
        //Notifies that the remote view widget is successfully generated
        void onWidgetRemoteViewsGenerated(RemoteViews remoteViews);
        //Notify that an error occured when generating the widget
        void onError(RemoteViews remoteViews, Exception exception);
    }

    /**
     * The constructor only stores its inputs; nothing runs until generateChart is called.
     */
    public ExtendedWidgetRemoteGenerator(Context context, ChartSettings chartSettings, int widgetId){
        mContext = context;
        mChartSettings = chartSettings;
        mWidgetId = widgetId;
    }

    /**
     * The listener is set before setup launches the first step, because steps report through it
     * and may complete before setup returns.
     */
    public void generateChart(CombinedWidgetGeneratorListener listener){

        mCombinedWidgetListener = listener;
        setup();
    }
}
