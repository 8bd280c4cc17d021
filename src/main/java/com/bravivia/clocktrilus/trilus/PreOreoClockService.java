package com.bravivia.clocktrilus.trilus;

/**
 * The clock service that watch.onUpdate starts below API 26. All its work is trilusUpdateService's.
 */
public class PreOreoClockService extends trilusUpdateService {
}
