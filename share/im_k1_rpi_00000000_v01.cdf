(CDF) text layout of the gsfc.nssdc.cdf stand-in: skeleton of the RPI dynamic spectrum records
A LOGICAL_SOURCE 0 im_k1_rpi
V Epoch d -1.0E31
V ProgramSpecs s -32768 25
V Duration_ms j -1
V NadirMET j -1
V StartMET j -1
V BaseGain c -
V GainControl c -
V NumRepetitions s -32768
V NumFreqs s -32768
V Frequency f -1.0E31 1024
V Amplitude_X f -1.0E31 1024
V Amplitude_Y f -1.0E31 1024
V Amplitude_Z f -1.0E31 1024
V Amplitude_XY f -1.0E31 1024
