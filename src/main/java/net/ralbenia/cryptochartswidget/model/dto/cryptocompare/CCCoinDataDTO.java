/*
 * Holds the text attributes of one coin, all as strings, behind plain getters and setters; it is
 * Serializable so that CCExchangeDatasDTO, which keeps a list of these, can itself be serialized.
 */
package net.ralbenia.cryptochartswidget.model.dto.cryptocompare;

import java.io.Serializable;

public class CCCoinDataDTO implements Serializable {

    /**
     * Fields are capitalized while setter parameters are lowercase, so each setter assigns without
     * this; if a field were renamed to its parameter's lowercase name, that plain assignment would
     * write the parameter to itself.
     */
    String Id;
    String Url;
    String ImageUrl;
    String Name;
    String CoinName;
    String FullName;
    String Algorithm;
    String ProofType;
    /**
     * SortOrder is kept as text, so comparing two values orders them lexically, e.g. "10" before
     * "9", unless they are parsed first.
     */
    String SortOrder;
    String Symbol;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCoinName() {
        return CoinName;
    }

    public void setCoinName(String coinName) {
        CoinName = coinName;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getAlgorithm() {
        return Algorithm;
    }

    public void setAlgorithm(String algorithm) {
        Algorithm = algorithm;
    }

    public String getProofType() {
        return ProofType;
    }

    public void setProofType(String proofType) {
        ProofType = proofType;
    }

    public String getSortOrder() {
        return SortOrder;
    }

    public void setSortOrder(String sortOrder) {
        SortOrder = sortOrder;
    }

    public String getSymbol() {
        return Symbol;
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
    }
}
