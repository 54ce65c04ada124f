/*
 * Stand-in for the device SimulScan (form capture) library, com.symbol.simulscan, used by 007_symbol
 * (data-capture app) and 008_symbol. See SimulScanEngine for how a start or a test feeds it a form.
 */
package com.symbol.simulscan.parameters;

import java.util.Set;

/** The engine's parameters, by id. */
public class Parameters {
    private final Set<String> ids;

    public Parameters(Set<String> ids) {
        this.ids = ids;
    }

    public Set<String> getSupportedParameters() {
        return ids;
    }
}
