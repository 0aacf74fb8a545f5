package com.dalveren.luban.cpu.core

import com.dalveren.luban.cpu.data.CpuSnapshot

/** Takes each snapshot that the CPU collector makes. */
interface CpuSnapshotProvider {
    fun provide(cpuSnapshot: CpuSnapshot)
}
