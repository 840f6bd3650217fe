/*
 * Logging sink where log forwards unchanged to write, the only method implementers must supply.
 */
package com.assaabloy.seos.session;

public interface Logger2 {

    void write(String level, String text);

    default void log(String level, String text){
        write(level, text);
    }
}
