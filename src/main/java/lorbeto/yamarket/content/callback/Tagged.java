package lorbeto.yamarket.content.callback;

/**
 * Marker interface.
 *
 */
public interface Tagged {
    
}
