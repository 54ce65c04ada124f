// Stand-in for the device scanner library's admin interface (com.symbol.scanning.admin): a failed admin call.
package com.symbol.scanning.admin;

public class AdminExceptions extends Exception {
    public AdminExceptions(String message) {
        super(message);
    }
}
