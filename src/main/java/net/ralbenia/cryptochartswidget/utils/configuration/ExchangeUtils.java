/*
 * Builds and queries the exchange catalogue, which is a map from exchange name to from-symbol to
 * the list of to-symbols, together with a coin list that supplies a name for each symbol. The
 * default builders fill the coin list from paired resource arrays and leave the exchange map
 * empty. The add methods enrich a loaded catalogue in place, and removeEmptyExchanges prunes it.
 * The lookup methods turn an exchange and a from-symbol into value lists or display labels, and
 * fall back to the raw symbol when the coin list has no match.
 */
package net.ralbenia.cryptochartswidget.utils.configuration;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.ralbenia.cryptochartswidget.R;
import net.ralbenia.cryptochartswidget.model.dto.cryptocompare.CCCoinDataDTO;
import net.ralbenia.cryptochartswidget.model.dto.cryptocompare.CCExchangeDatasDTO;
import net.ralbenia.cryptochartswidget.model.vo.CoinDataVO;
import net.ralbenia.cryptochartswidget.model.vo.ExchangesDataVO;

public class ExchangeUtils {
    /**
     * Gathers every symbol used as a from key or a to value on any exchange, and logs each one
     * that no entry of the coin data list carries as its symbol. Nothing is returned or changed.
     */
    public static void testUnknown(CCExchangeDatasDTO exchangesData) {
        Set<String> currencies = new HashSet<>();

        for(Map.Entry<String, Map<String, List<String>>> entry : exchangesData.getExchanges().entrySet()) {
            for(Map.Entry<String, List<String>> fromEntry : entry.getValue().entrySet()) {
                currencies.add(fromEntry.getKey());
                currencies.addAll(fromEntry.getValue());
            }
        }

        Set<String> availableCurrencies = new HashSet<>();
        for(CCCoinDataDTO coinDataDTO : exchangesData.getCoinDataList()) {
            availableCurrencies.add(coinDataDTO.getSymbol());
        }

        Set<String> unknownCurrencies = new HashSet<>();
        for(String currency : currencies) {
            if(!availableCurrencies.contains(currency)) {
                unknownCurrencies.add(currency);
            }
        }

        for(String s : unknownCurrencies) {
            Log.wtf("cryptocharts", "unknown_symbol=>" + s);
        }
    }

    /**
     * Drops exchanges whose from map is empty. Keys are collected first and removed after the
     * loop, because removing from a fail-fast map such as HashMap while iterating its entry set
     * throws ConcurrentModificationException.
     */
    public static void removeEmptyExchanges(Map<String, Map<String, List<String>>> exchangesPairs) {
        List<String> emptyExchanges = new ArrayList<>();

        for (Map.Entry<String, Map<String, List<String>>> entry : exchangesPairs.entrySet()) {
            if (entry.getValue().size() == 0) {
                emptyExchanges.add(entry.getKey());
            }
        }

        for (String emptyExchange : emptyExchanges) {
            exchangesPairs.remove(emptyExchange);
        }
    }

    public static List<String> getFromCoinListValuesFromExchange(String exchangeName, Map<String, Map<String, List<String>>> exchangePairs) {
        // The exchange must be present: a missing name leaves from null, and keySet then throws
        // NullPointerException. The keys are copied into a new list, so callers may change that
        // list without touching the map.
        Map<String, List<String>> from = exchangePairs.get(exchangeName);
        return new ArrayList<>(from.keySet());
    }

    public static ExchangesDataVO generateDefaultExchangeDatas(Context context) {
        ExchangesDataVO exchangesDataVO = new ExchangesDataVO();

        List<String> cryptoCurrencyTitles = Arrays.asList(context.getResources().getStringArray(R.array.pref_crypto_currency_titles));
        List<String> cryptoCurrencyValues= Arrays.asList(context.getResources().getStringArray(R.array.pref_crypto_currency_values));

        List<CoinDataVO> coinDataFrom = new ArrayList<>();
        // Titles and values are paired by index, and the loop runs over values, so the titles
        // array must be at least as long.
        for (int i = 0; i < cryptoCurrencyValues.size(); i++) {
            CoinDataVO coinDataVO = new CoinDataVO();
            coinDataVO.setName(cryptoCurrencyTitles.get(i));
            coinDataVO.setSymbol(cryptoCurrencyValues.get(i));
            coinDataVO.setName(cryptoCurrencyValues.get(i));

            coinDataFrom.add(coinDataVO);
        }

        exchangesDataVO.setCoinList(coinDataFrom);
        // The exchange map starts empty, so this default data holds no exchange until one is
        // added.
        exchangesDataVO.setExchangesPairs(new HashMap<String, Map<String, List<String>>>());

        return exchangesDataVO;
    }

    /**
     * Uses the same index pairing as generateDefaultExchangeDatas, but in DTO form: the title
     * fills fullName and coinName, and the value fills symbol and name.
     */
    public static CCExchangeDatasDTO generateCCDefaultExchangeDatas(Context context) {
        CCExchangeDatasDTO exchangesDataDTO = new CCExchangeDatasDTO();

        List<String> cryptoCurrencyTitles = Arrays.asList(context.getResources().getStringArray(R.array.pref_crypto_currency_titles));
        List<String> cryptoCurrencyValues= Arrays.asList(context.getResources().getStringArray(R.array.pref_crypto_currency_values));

        List<CCCoinDataDTO> coinDataFrom = new ArrayList<>();
        for (int i = 0; i < cryptoCurrencyValues.size(); i++) {
            CCCoinDataDTO coinDataDTO = new CCCoinDataDTO();
            coinDataDTO.setFullName(cryptoCurrencyTitles.get(i));
            coinDataDTO.setSymbol(cryptoCurrencyValues.get(i));
            coinDataDTO.setName(cryptoCurrencyValues.get(i));
            coinDataDTO.setCoinName(cryptoCurrencyTitles.get(i));

            coinDataFrom.add(coinDataDTO);
        }

        exchangesDataDTO.setCoinDataList(coinDataFrom);
        exchangesDataDTO.setExchanges(new HashMap<String, Map<String, List<String>>>());

        return exchangesDataDTO;
    }


    /**
     * Builds one display label per from-symbol, in the order of the list from
     * getFromCoinListValuesFromExchange. A symbol found in coinList becomes symbol / name, so BTC
     * with the name Bitcoin gives BTC / Bitcoin; an unknown symbol stays as it is.
     */
    public static List<String> getFromCoinListTitlesFromExchange(String exchangeName, Map<String, Map<String, List<String>>> exchangePairs, List<CoinDataVO> coinList) {
        List<String> fromCurrenciesTitles = new ArrayList<>();
        List<String> fromCurrencies = getFromCoinListValuesFromExchange(exchangeName, exchangePairs);

        for (String fromCurrency : fromCurrencies) {
            CoinDataVO coinDataVO = getCoinDataFromSymbol(fromCurrency, coinList);
            String title = fromCurrency;

            if(coinDataVO != null) {
                title = coinDataVO.getSymbol() + " / " + coinDataVO.getName();
            }

            fromCurrenciesTitles.add(title);
        }

        return fromCurrenciesTitles;
    }

    public static List<String> getToCoinListValuesFromExchangeAndFrom(String exchangeName, String fromName, Map<String, Map<String, List<String>>> exchangePairs) {
        Map<String, List<String>> from = exchangePairs.get(exchangeName);
        // Returns the stored list itself, not a copy, so changes to it alter the map. The result
        // is null when fromName is not a from-symbol of that exchange, and a missing exchange
        // throws NullPointerException.
        return from.get(fromName);
    }

    public static List<String> getToCoinListTitleFromExchangeAndFrom(String exchangeName, String fromName, Map<String, Map<String, List<String>>> exchangePairs, List<CoinDataVO> coinList) {
        List<String> toCurrenciesTitles = new ArrayList<>();
        List<String> toCurrencies = getToCoinListValuesFromExchangeAndFrom(exchangeName, fromName, exchangePairs);

        // toCurrencies must be non-null, so fromName has to exist on the exchange before this loop
        // runs.
        for (String toCurrency : toCurrencies) {
            CoinDataVO coinDataVO = getCoinDataFromSymbol(toCurrency, coinList);
            String title = toCurrency;

            if(coinDataVO != null) {
                title = coinDataVO.getSymbol() + " / " + coinDataVO.getName();
            }

            toCurrenciesTitles.add(title);
        }

        return toCurrenciesTitles;
    }

    /**
     * Linear search that returns the first entry whose symbol equals the argument, or null when
     * none does. The symbol argument must be non-null, while entries with a null symbol are simply
     * skipped.
     */
    public static CoinDataVO getCoinDataFromSymbol(String symbol, List<CoinDataVO> coinList) {
        for(CoinDataVO coinDataVO : coinList) {
            if(symbol.equals(coinDataVO.getSymbol())) {
                return coinDataVO;
            }
        }

        return null;
    }

    /**
     * Appends one entry per national currency from paired resource arrays, with the name taken
     * from the title. It does not check for symbols already in the list, so each call adds them
     * again.
     */
    public static void addNationalCurrenciesToCoinList(Context context, List<CoinDataVO> coinList) {
        List<String> values = Arrays.asList(context.getResources().getStringArray(R.array.pref_currency_values));
        List<String> titles = Arrays.asList(context.getResources().getStringArray(R.array.pref_currency_titles));

        for(int i = 0; i < values.size(); i++) {
            String symbol = values.get(i);
            String title = titles.get(i);

            CoinDataVO coinDataVO = new CoinDataVO();
            coinDataVO.setSymbol(symbol);
            coinDataVO.setName(title);

            coinList.add(coinDataVO);
        }
    }

    /**
     * Adds one exchange, keyed by the currency_cccagg_value string, in which every symbol in
     * coinList may be paired with every symbol, itself included. Any existing entry under that key
     * is replaced.
     */
    public static void addCCCAGGToExchange(Context context, Map<String, Map<String, List<String>>> exchangePairs, List<CoinDataVO> coinList) {
        List<String> coinListValues = new ArrayList<>();
        for(CoinDataVO coinDataVO : coinList) {
            coinListValues.add(coinDataVO.getSymbol());
        }

        Map<String, List<String>> from = new HashMap<>();
        for(String fromValue : coinListValues) {
            // All from-symbols share this one list instance, so changing the list returned for one
            // from-symbol changes it for all of them. Duplicate symbols collapse into one key but
            // stay repeated in the list.
            from.put(fromValue, coinListValues);
        }

        exchangePairs.put(context.getString(R.string.currency_cccagg_value), from);
    }
}
