/*
 * Enumerates kinds of hardware and logical resources, each with a fixed integer id.
 */
package com.zaldetra.sas.domain.ci;

public enum ResourceType {

	Other(0), Computer_System(1), Processor(2), Memory(3), IDE_Controller(4),
	Parallel_SCSI_HBA(5), FC_HBA(6), iSCSI_HBA(7), IB_HCA(8),
	Ethernet_Adapter(9), Other_Network_Adapter(10), IO_Slot(11),
	IO_Device(12), Floppy_Drive(13), CD_Drive(14), DVD_drive(15),
	Disk_Drive(16), Tape_Drive(17), Storage_Extent(18),
	Other_storage_device(19), Serial_port(20), Parallel_port(21),
	USB_Controller(22), Graphics_controller(23), IEEE_1394_Controller(24),
	Partitionable_Unit(25), Base_Partitionable_Unit(26), Power(27),
	Cooling_Capacity(28), Ethernet_Switch_Port(29), Logical_Disk(30),
	Storage_Volume(31), Ethernet_Connection(32);

	/**
	 * Ids run from 0 to 32 in declaration order and match each ordinal, but getValue returns this
	 * stored id, so reordering the constants leaves each value unchanged.
	 */
	private final int id;

	private ResourceType(int id) {
		this.id = id;
	}

	public int getValue() {
		return id;
	}

}
