/*
 * Base for generators that share a Random given by the caller; subclasses return their result
 * untyped from generate().
 */
package com.tordelor.busgame.generators;

import java.util.Random;

/**
 * Base class for generators.
 * 
 *
 */
public abstract class Generator {

    protected final Random rand;
    
    public Generator(Random rand) {
        this.rand = rand;
    }
    
    abstract public Object generate();
}
