package com.alvetec.rdcframework.activities

/**
 * Which instructions the camera instruction screen shows: taking the check front, taking the back,
 * or reviewing the black-and-white preview. Passed between activities by name.
 */
enum class RDCInstructionKind {
    FRONT,
    BACK,
    PREVIEW
}
