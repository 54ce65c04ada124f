package com.symbol.smartdataparser;

import java.util.List;

public class CustomParser extends ParserBase {

    /**
     * Returns an empty TokenizedData; neither argument is read here.
     */
    public TokenizedData parseData(InputData inputdata, List<SmartDataConfig> configProfile) {
        TokenizedData data = new TokenizedData();

        // ***** ADD YOUR CUSTOM PARSER INITIALIZATION HERE *****


        // ***** ADD YOUR CUSTOM PARSER CODE HERE *****

        return data;
    }
}
