/*
 * Holds only a currency's id, as read from a parsed response.
 */
package net.ralbenia.cryptochartswidget.model.dto.nomics;

public class NomicsCurrencyDTO {

    private String id;

    public String getId() {
        return id;
    }
}
