package com.lantatix.finead.config;

/** Result of FineAD.initialize / updateConfig: whether ad settings are available. */
public interface ConfigDataReceiveListener {
    void onReceive(boolean success);
}
