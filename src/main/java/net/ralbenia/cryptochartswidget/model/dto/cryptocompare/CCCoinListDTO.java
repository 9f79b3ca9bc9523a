/*
 * Wraps a coin list reply: status text, base URLs and a map from a string key to each coin's
 * CCCoinDataDTO; it is not Serializable, unlike the entries it holds.
 */
package net.ralbenia.cryptochartswidget.model.dto.cryptocompare;

import java.util.Map;

public class CCCoinListDTO {

    String Response;
    String Message;
    String BaseImageUrl;
    String BaseLinkUrl;
    /**
     * Only this field starts lowercase, so setType needs this.type to tell it from its parameter,
     * while the other setters assign directly.
     */
    String type;
    Map<String, CCCoinDataDTO> Data;

    public String getResponse() {
        return Response;
    }

    public void setResponse(String response) {
        Response = response;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getBaseImageUrl() {
        return BaseImageUrl;
    }

    public void setBaseImageUrl(String baseImageUrl) {
        BaseImageUrl = baseImageUrl;
    }

    public String getBaseLinkUrl() {
        return BaseLinkUrl;
    }

    public void setBaseLinkUrl(String baseLinkUrl) {
        BaseLinkUrl = baseLinkUrl;
    }

    public Map<String, CCCoinDataDTO> getData() {
        return Data;
    }

    public void setData(Map<String, CCCoinDataDTO> data) {
        Data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
