package com.tormeria.somatik.provider;

import androidx.core.content.FileProvider;

/**
 * Custom implementation of {@link FileProvider} that can be referenced
 * using any authority / Content uri.
 */
public class GenericFileProvider extends FileProvider {}
