MEMORY
{
/* The memory areas for applications. Do not edit or delete this comment: it is used by the SysGen for GHS */
    old_area : org = 0x0, len = 0x0
/* The end of the memory areas for applications. Do not edit or delete this comment: it is used by the SysGen for GHS */
}
