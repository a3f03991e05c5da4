(CDF) text layout of the gsfc.nssdc.cdf stand-in: skeleton of the RPI plasmagram records
A LOGICAL_SOURCE 0 im_k0_rpi
V Epoch d -1.0E31
V ProgramSpecs s -32768 25
V Duration_ms j -1
V NadirMET j -1
V StartMET j -1
V BaseGain c -
V GainControl c -
V OpMode c -
V XmtrAntenna c -
V Couplers c -
V Waveform c -
V FreqSearch c -
V NumDopplers i -1
V RepetitionRate f -1.0E31
V PeakPower s -32768
V Frequency f -1.0E31 512
V NumFreqs s -32768
V Range f -1.0E31 256
V Amplitude s 255 512 256
V Azimuth s 255 512 256
V Zenith s 255 512 256
V DopplerNumber s 255 512 256
V MPA s -32768 512
V NumRanges s -32768
V DopplerTranslation f -1.0E31 128
