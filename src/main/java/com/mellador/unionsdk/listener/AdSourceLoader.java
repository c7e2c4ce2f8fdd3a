package com.mellador.unionsdk.listener;

/**
 * Marks an adapter that loads ads from a source.
 */
public interface AdSourceLoader {
}
