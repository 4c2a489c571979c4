/*
 * Empty class: it declares no fields, constructors or methods.
 */
package com.tordelor.busgame.generators.texture;

public class TextureGenerator {
}
