/*
 * Empty abstract base that both the circular and polygonal fence classes extend.
 */
package com.obvora.internal.data.model.location

abstract class PulsateFence {

}
