/*
 * Holds the current price and its percentage change over one hour, 24 hours and seven days, as set
 * by WidgetDatasVOConverter.
 */
package net.ralbenia.cryptochartswidget.model.vo;

public class PriceInfosVO {
    /**
     * These fields are package-private. Changes are in percent, so 10 means the price is 10% above
     * the reference open.
     */
    float changePCT1Hour;
    float changePCT24Hours;
    float changePCT7Days;
    float price;

    public void setChangePCT1Hour(float changePCT1Hour) {
        this.changePCT1Hour = changePCT1Hour;
    }

    public void setChangePCT24Hours(float changePCT24Hours) {
        this.changePCT24Hours = changePCT24Hours;
    }

    public void setChangePCT7Days(float changePCT7Days) {
        this.changePCT7Days = changePCT7Days;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getPrice() {
        return price;
    }

    public float getChangePCT1Hour() {
        return changePCT1Hour;
    }

    public float getChangePCT24Hours() {
        return changePCT24Hours;
    }

    public float getChangePCT7Days() {
        return changePCT7Days;
    }
}
