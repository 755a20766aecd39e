package com.alvetec.rdcframework.model

/**
 * The steps of the camera instruction animations. NORMAL and the numbered steps belong to the check
 * front and back instructions (instruction i emphasizes the state with id i + 1); BW_NORMAL and the
 * BW_PREVIEW steps belong to the black-and-white preview instructions, whose ids run without a gap.
 */
enum class CameraInstructionStates(val id: Int) {
    INSTRUCTION_STATE_NORMAL(0),
    INSTRUCTION_STATE_STEP1(1),
    INSTRUCTION_STATE_STEP2(2),
    INSTRUCTION_STATE_STEP3(3),
    INSTRUCTION_STATE_BW_NORMAL(4),
    INSTRUCTION_STATE_BW_PREVIEW_1(5),
    INSTRUCTION_STATE_BW_PREVIEW_2(6);

    companion object {
        /** The state with this id, or NORMAL for an id that names none. */
        @JvmStatic
        fun fromId(id: Int): CameraInstructionStates = values().firstOrNull { it.id == id } ?: INSTRUCTION_STATE_NORMAL

        /** The state at this position in the declared order, or NORMAL past either end. */
        @JvmStatic
        fun fromIndex(index: Int): CameraInstructionStates = values().getOrElse(index) { INSTRUCTION_STATE_NORMAL }
    }
}
