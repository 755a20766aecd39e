/*
 * Subclasses AndroidX FileProvider without adding behavior; only the class name differs.
 */
package com.alvetec.rdcframework.utility

import androidx.core.content.FileProvider

class RDCFileProvider : FileProvider()
