/*
 * Spaces CryptoCompare calls in time using static shared state. waitOrchestrerAllow wraps a
 * request in a CryptoCompareWaiter and dispatches it: if at least timeBetweenCalls milliseconds
 * have passed since lastCallTime, its listener runs at once. Otherwise it is queued, and a Handler
 * loop polls the queue every timerInterval milliseconds, granting at most one waiter per tick,
 * until the queue is empty.
 */
package net.ralbenia.cryptochartswidget.web.cryptocompare.controller;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;

public class CryptoCompareOrchestrer {

    public interface CryptoCompareOrchestrerListener{
        void onOrchestrerAllowCall(CryptoCompareWaiter w);
    }

    /**
     * Waiters not yet allowed; dispatch appends at the tail and checkStack removes from the head.
     */
    private static Deque<CryptoCompareWaiter> stack = new ArrayDeque<>();
    /**
     * True while a polling Runnable is scheduled, so only one loop runs at a time.
     */
    private static boolean timerStated = false;
    private static final int timerInterval = 500;

    /**
     * Starts at 0, so the first dispatch always passes. Example: a grant at t=0 and a dispatch at
     * t=300 gives diff 300 < 1000, so the waiter is queued; the loop ticks at 800 (still too soon)
     * and grants it at 1300.
     */
    private static long lastCallTime = 0;
    private static long timeBetweenCalls = 1000;

    public static void waitOrchestrerAllow(CryptoCompareOrchestrerListener listener, int widgetId, int nbCalls){

        CryptoCompareWaiter waiter = new CryptoCompareWaiter(listener, nbCalls, widgetId);
        dispatch(waiter);
    }

    private static int checkStack(){

        Log.d("cryptocharts", "ccw_req checkstack"
                +"\t nbCalls: " + 0 + ","
                +"\t stack.size: " + stack.size() + ","
                + "\t Date: " +new Date().toString());

        int nbCalls = 0;
        // Grants at most one waiter per tick and returns its nbCalls, or 0 when none was granted.
        if(stack.size() > 0 && checkAllowed(stack.getLast())){
            CryptoCompareWaiter waiter = stack.pop();
            allowWaiter(waiter);
            nbCalls = waiter.nbCalls;
        }

        return nbCalls;
    }

    private static boolean checkAllowed(CryptoCompareWaiter w){

        long diff = (new Date().getTime()) - lastCallTime;
        return diff >= timeBetweenCalls;
    }

    private static void startTimerIfNeeded(){

        if(!timerStated){

            // new Handler() binds to the calling thread's Looper, so polling runs on the thread
            // that started the loop.
            final Handler handler = new Handler();

            final Runnable task = new Runnable() {
                @Override
                public void run() {

                    checkStack();

                    //keep polling while waiters remain
                    if(stack.size() > 0){
                        handler.postDelayed(this, timerInterval);
                    } else {
                        timerStated = false;
                    }
                }
            };

            timerStated = true;
            handler.postDelayed(task, timerInterval);
        }
    }

    /**
     * Returns true when the waiter ran immediately; the loop is started either way and ends on its
     * first tick if nothing is queued.
     */
    private static boolean dispatch(CryptoCompareWaiter waiter){

        Log.d("cryptocharts", "ccw_req dispatch"
                +"\t nbCalls: " + waiter.nbCalls + ","
                +"\t stack.size: " + stack.size() + ","
                + "\t Date: " +new Date().toString());

        boolean allowPassage = checkAllowed(waiter);
        if(allowPassage){
            allowWaiter(waiter);
        } else {
            stack.add(waiter);
        }

        startTimerIfNeeded();

        return allowPassage;
    }

    private static void stackIfNeeded(CryptoCompareWaiter waiter){

        boolean alreadyInStack = false;
        for(CryptoCompareWaiter w : stack){
            if(w.widgetId == waiter.widgetId){
                alreadyInStack = true;
            }
        }

        if(!alreadyInStack){
            stack.add(waiter);
        }
    }

    private static void cleanStack(CryptoCompareWaiter waiter){

        Deque<CryptoCompareWaiter> newStack = new ArrayDeque<>();

        for(CryptoCompareWaiter w : stack){
            if(w.widgetId != waiter.widgetId){
                newStack.add(w);
            }
        }

        stack = newStack;
    }

    private static void allowWaiter(CryptoCompareWaiter w){
        w.listener.onOrchestrerAllowCall(w);
        lastCallTime = new Date().getTime();

        Log.d("cryptocharts", "ccw_req allowWaiter"
            +"\t nbCalls: " + 0 + ","
            +"\t stack.size: " + stack.size() + ","
            + "\t Date: " +new Date().toString());
    }

}
