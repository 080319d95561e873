package com.veltato;

/**
 * The surface that feeds a GPUImageOESFilter; the filter only keeps it.
 */
public class InputSurface {
}
