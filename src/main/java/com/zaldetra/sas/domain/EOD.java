package com.zaldetra.sas.domain;

/**
 * This class represents an empty Data Object.
 */
public class EOD {

}
