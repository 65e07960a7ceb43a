/*
 * A FileProvider subclass adding no behaviour of its own.
 */
package com.valmera.price_ishchilar;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
