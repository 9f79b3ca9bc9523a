/*
 * Builds the RemoteViews for a compact chart widget by running four steps one after another: fetch
 * the market data, build a line chart from it, render that chart into a bitmap, and assemble the
 * widget views. Each step reports through a Callback whose handler stores the result in a field
 * and then calls startNextOperation, which takes the next step off the front of the queue. Steps
 * read earlier results from these shared fields, so they must keep this order. A fetch failure is
 * stored and, on the next advance, turned into error views sent to the listener instead of running
 * the remaining steps. When the queue empties, the listener receives the finished views.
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
import net.ralbenia.cryptochartswidget.utils.charts.CompactWidgetUtils;
import net.ralbenia.cryptochartswidget.web.common.GetWidgetDatasListener;
import net.ralbenia.cryptochartswidget.web.cryptocompare.controller.CryptoCompareWidgetDatasController;

public class SimpleWidgetRemoteGenerator {

    private ChartSettings mChartSettings;
    /**
     * Filled by the fetch step; the chart step and the remote-views step both read it.
     */
    private WidgetDatasVO mDatas;

    /**
     * Set only by the fetch step's error handler; once non-null, startNextOperation reports it and
     * runs no further step.
     */
    private CryptoChartsException mProcessException;

    private SimpleWidgetGeneratorListener mCombinedWidgetListener;

    /**
     * Pending steps in run order, consumed from the front.
     */
    private List<Operation> mOperations;
    private Context mContext;
    private Chart mChart;
    private Bitmap mChartBitmap;
    private RemoteViews mWidgetRemoteViews;
    private int mWidgetId;

    /**
     * Queues the steps in the order their fields depend on each other, then starts the first one.
     */
    private void setup() {
        this.mOperations = new ArrayList<>();
        this.mOperations.add(new Operation(new RequestGetData(mChartSettings), new Callback() {
            @Override
            public void onSucess(Object object) {
                mDatas = (WidgetDatasVO)object;
                startNextOperation();
            }

            @Override
            public void onError(CryptoChartsException error) {
                // The exception is recorded before advancing, so the check at the top of
                // startNextOperation sends the error instead of building a chart from missing
                // data.
                mProcessException = error;
                startNextOperation();
            }
        }));

        this.mOperations.add(new Operation(new RequestGenerateCombinedChart(), new Callback() {
            @Override
            public void onSucess(Object object) {
                mChart = (Chart) object;
                startNextOperation();
            }

            @Override
            public void onError(CryptoChartsException error) {
                startNextOperation();
            }
        }));

        this.mOperations.add(new Operation(new RequestGenerateBitmapChart(), new Callback() {
            @Override
            public void onSucess(Object object) {
                mChartBitmap = (Bitmap) object;
                startNextOperation();
            }

            @Override
            public void onError(CryptoChartsException error) {
                startNextOperation();
            }
        }));

        this.mOperations.add(new Operation(new RequestGenerateWidgetRemoteViews(), new Callback() {
            @Override
            public void onSucess(Object object) {
                mWidgetRemoteViews = (RemoteViews) object;
                startNextOperation();
            }

            @Override
            public void onError(CryptoChartsException error) {
                startNextOperation();
            }
        }));

        // Only the first step is started here; every later one is started from inside the previous
        // step's callback.
        startNextOperation();
    }

    private void startNextOperation() {
        // The exception check comes before the empty check, so a stored error is reported even if
        // no steps remain.
        if (mProcessException != null) {
            reportException();
        } else if (this.mOperations.isEmpty()) {
            reportAllOperationsComplete();
        } else {
            // The step is removed before it runs, so a callback that calls back in here
            // synchronously moves on to the following step rather than repeating this one.
            final Operation op = this.mOperations.remove(0);
            op.request.process(op.callback);
        }
    }

    private void reportAllOperationsComplete() {
        // Without a listener the finished views are dropped.
        if (mCombinedWidgetListener != null) {
            mCombinedWidgetListener.onWidgetRemoteViewsGenerated(mWidgetRemoteViews);
        }
    }

    public interface SimpleWidgetGeneratorListener {
        /**
         * Receives error views already built from the exception, so the caller can show them
         * directly.
         */
        void onError(RemoteViews views, Exception e);
        void onWidgetRemoteViewsGenerated(RemoteViews widgetRemoteViews);
    }

    private interface Request {
        /**
         * Each implementation must finish by calling a method of the callback, or the chain stops
         * at that step.
         */
        void process(Callback callback);
    }

    private class Operation {
        Request request;
        Callback callback;

        public Operation(Request request, Callback callback) {
            this.request = request;
            this.callback = callback;
        }
    }

    private interface Callback  {
        void onSucess(Object object);
        void onError(CryptoChartsException error);
    }

    private class RequestGetData implements Request {

        private ChartSettings mSettings;

        public RequestGetData(ChartSettings settings) {
            mSettings = settings;
        }

        @Override
        public void process(final Callback callback) {
            // The controller answers through its listener, which is forwarded unchanged to the
            // step's callback.
            CryptoCompareWidgetDatasController.getWidgetDatas(mSettings, 1, new GetWidgetDatasListener() {
                @Override
                public void onSuccess(WidgetDatasVO datas) {
                    callback.onSucess(datas);
                }

                @Override
                public void onError(CryptoChartsException e) {
                    callback.onError(e);
                }
            });
        }
    }

    private class RequestGenerateCombinedChart implements Request {

        @Override
        public void process(Callback callback) {
            // Reads mDatas, so this can only run after the fetch step stored its result.
            Chart chart = CompactWidgetUtils.generateSimpleLineChart(mChartSettings, mDatas.getHistoDatas(), mContext);

            callback.onSucess(chart);
        }
    }

    private class RequestGenerateBitmapChart implements Request {

        @Override
        public void process(Callback callback) {
            // Draws the chart built by the previous step.
            Bitmap bmp = BitmapUtils.getBitmapFromView(mChart, mChartSettings.getWidth(), mChartSettings.getHeight(), mContext);

            callback.onSucess(bmp);
        }
    }

    private class RequestGenerateWidgetRemoteViews implements Request {

        @Override
        public void process(Callback callback) {

            // Combines the settings with every result gathered by the earlier steps.
            RemoteViews widgetRemoteViews = CompactWidgetUtils.generateSuccessWidgetRemoteViews(
                    mChartSettings,
                    mChartBitmap,
                    (CombinedChart) mChart,
                    mDatas,
                    mWidgetId,
                    mContext
            );

            callback.onSucess(widgetRemoteViews);
        }
    }

    private void reportException() {
        // Error views are built only when a listener is present to receive them.
        if (mCombinedWidgetListener != null) {
            RemoteViews  widgetRemoteViews = CompactWidgetUtils.generateErrorWidgetRemoteViews(
                    mContext,
                    mProcessException,
                    mChartSettings,
                    mWidgetId
            );

            mCombinedWidgetListener.onError(widgetRemoteViews,mProcessException);
        }
    }

    /**
     * Only stores its arguments; no work starts until generateChart.
     */
    public SimpleWidgetRemoteGenerator(Context context, ChartSettings settings, int widgetId) {
        mContext = context;
        mChartSettings = settings;
        mWidgetId = widgetId;
    }

    public void generateChart(SimpleWidgetGeneratorListener listener) {
        // The listener is stored before setup because setup starts the steps at once and their
        // outcome is delivered to it.
        mCombinedWidgetListener = listener;

        setup();
    }
}
