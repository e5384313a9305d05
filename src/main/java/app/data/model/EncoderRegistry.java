package app.data.model;

/**
 * Single table that pairs each model class with the encoder instance used for it. Go by the class
 * on each line, not by the encoder's name, because several pairs do not match by name.
 */
public final class EncoderRegistry implements d.e.d.c0.j.a {
    public static final d.e.d.c0.j.a INSTANCE = new EncoderRegistry();

    private EncoderRegistry() {
    }

    /**
     * Each call takes the exact class object and a shared INSTANCE. A new model type needs its own
     * line here, and its encoder needs a static INSTANCE field to pass.
     */
    @Override
    public final void a(d.e.d.c0.j.b_2 configBuilder) {
        // Detector is paired with ConfigRecord.INSTANCE, so a class named like a record can act as
        // an encoder here.
        configBuilder.b(Detector.class, ConfigRecord.INSTANCE);
        configBuilder.b(Settings.class, SettingsEncoder.INSTANCE);
        configBuilder.b(SegmentRecord.class, SegmentRecordEncoder.INSTANCE);
        configBuilder.b(SectionRecord.class, SectionRecordEncoder.INSTANCE);
        configBuilder.b(BlockRecord.class, BlockRecordEncoder.INSTANCE);
        configBuilder.b(ExtractorRecord.class, ExtractorSource.INSTANCE);
        configBuilder.b(ChunkRecord.class, ChunkRecordEncoder.INSTANCE);
        configBuilder.b(EmptyTypeOne.class, EmptyTypeOneEncoder.INSTANCE);
        // InferenceLogEvent is encoded by ShapeSpec, not by an encoder named after it. Renaming
        // either class means updating this pairing.
        configBuilder.b(InferenceLogEvent.class, ShapeSpec.INSTANCE);
        configBuilder.b(FragmentRecord.class, FragmentRecordEncoder.INSTANCE);
        configBuilder.b(OpaqueValue.class, OpaqueValueEncoder.INSTANCE);
        configBuilder.b(BlankHolder.class, BlankHolderEncoder.INSTANCE);
        configBuilder.b(EntryRecord.class, EntryRecordEncoder.INSTANCE);
        configBuilder.b(SlotRecord.class, SlotRecordEncoder.INSTANCE);
        configBuilder.b(LogOptions.class, LogOptionsEncoder.INSTANCE);
        configBuilder.b(CellRecord.class, CellRecordEncoder.INSTANCE);
        configBuilder.b(NodeRecord.class, NodeRecordEncoder.INSTANCE);
        configBuilder.b(ModelHolder.class, ModelHolderEncoder.INSTANCE);
        configBuilder.b(ImageInfo.class, ImageInfoEncoder.INSTANCE);
        configBuilder.b(ResultHolderB.class, ResultHolderBEncoder.INSTANCE);
        configBuilder.b(ValueHolderB.class, ValueHolderBEncoder.INSTANCE);
        configBuilder.b(ImmutableCollection.class, ImmutableCollectionEncoder.INSTANCE);
        configBuilder.b(PartRecord.class, PartRecordEncoder.INSTANCE);
        configBuilder.b(PieceRecord.class, PieceRecordEncoder.INSTANCE);
        configBuilder.b(ScanRequestRecord.class, ScanRequest.INSTANCE);
        configBuilder.b(PortionRecord.class, PortionRecordEncoder.INSTANCE);
        configBuilder.b(ElementRecord.class, ElementRecordEncoder.INSTANCE);
        configBuilder.b(IdentityWrapper.class, IdentityWrapperEncoder.INSTANCE);
        configBuilder.b(VacantHolder.class, VacantHolderEncoder.INSTANCE);
        configBuilder.b(ResultBuilderImpl.class, ResultBuilderImplEncoder.INSTANCE);
        configBuilder.b(ApiHolder.class, ApiHolderEncoder.INSTANCE);
        configBuilder.b(MemberRecord.class, MemberRecordEncoder.INSTANCE);
        configBuilder.b(UnitRecord.class, UnitRecordEncoder.INSTANCE);
        configBuilder.b(ItemRecord.class, ItemRecordEncoder.INSTANCE);
        configBuilder.b(TokenRecord.class, TokenRecordEncoder.INSTANCE);
        configBuilder.b(FrameRecord.class, FrameRecordEncoder.INSTANCE);
        configBuilder.b(LayerRecord.class, LayerRecordEncoder.INSTANCE);
        configBuilder.b(PhaseRecord.class, PhaseRecordEncoder.INSTANCE);
        configBuilder.b(StepRecord.class, StepRecordEncoder.INSTANCE);
        configBuilder.b(EventDetails.class, EventRecord2.INSTANCE);
        configBuilder.b(LanguageConfidence.class, LanguageConfidenceEncoder.INSTANCE);
        configBuilder.b(ErrorDetails.class, ErrorRecord.INSTANCE);
        configBuilder.b(RangeRecord.class, RangeRecordEncoder.INSTANCE);
        configBuilder.b(RegionRecord.class, RegionRecordEncoder.INSTANCE);
        configBuilder.b(CommonLogEvent.class, CommonLogEventEncoder.INSTANCE);
        // DetailsRecord is paired with ModelOptionsEncoder and ItemSource with
        // InferenceEventEncoder. Keep these pairs as they are unless the encoders change too.
        configBuilder.b(DetailsRecord.class, ModelOptionsEncoder.INSTANCE);
        configBuilder.b(ItemSource.class, InferenceEventEncoder.INSTANCE);
        configBuilder.b(InferenceLog.class, InferenceLogEncoder.INSTANCE);
        configBuilder.b(ZoneRecord.class, ZoneRecordEncoder.INSTANCE);
        configBuilder.b(AreaRecord.class, AreaRecordEncoder.INSTANCE);
        configBuilder.b(SectorRecord.class, SectorRecordEncoder.INSTANCE);
        configBuilder.b(BucketRecord.class, BucketRecordEncoder.INSTANCE);
        // PluginInfo goes to InferenceLogEncoder2, and InferenceImageLog on the next line goes to
        // ModelOptionsEncoder2. Both encoders declare the same three descriptors, so the class is
        // the only difference between the two entries.
        configBuilder.b(PluginInfo.class, InferenceLogEncoder2.INSTANCE);
        configBuilder.b(InferenceImageLog.class, ModelOptionsEncoder2.INSTANCE);
        configBuilder.b(BatchRecord.class, BatchRecordEncoder.INSTANCE);
        configBuilder.b(ErrorCode.class, ErrorCodeEncoder.INSTANCE);
        configBuilder.b(GroupRecord.class, GroupRecordEncoder.INSTANCE);
        configBuilder.b(ClusterRecord.class, ClusterRecordEncoder.INSTANCE);
        configBuilder.b(BundleRecord.class, BundleRecordEncoder.INSTANCE);
        configBuilder.b(PacketRecord.class, PacketRecordEncoder.INSTANCE);
        configBuilder.b(ParcelRecord.class, ParcelRecordEncoder.INSTANCE);
        // ValueWrapper is encoded by ErrorEventEncoder, despite the two unrelated names.
        configBuilder.b(ValueWrapper.class, ErrorEventEncoder.INSTANCE);
        configBuilder.b(CapsuleRecord.class, CapsuleRecordEncoder.INSTANCE);
        configBuilder.b(EmptyTypeFive.class, EmptyTypeFiveEncoder.INSTANCE);
        configBuilder.b(StubValue.class, StubValueEncoder.INSTANCE);
        configBuilder.b(EnvelopeRecord.class, EnvelopeRecordEncoder.INSTANCE);
        configBuilder.b(PanelRecord.class, PanelRecordEncoder.INSTANCE);
        configBuilder.b(TileRecord.class, TileRecordEncoder.INSTANCE);
        configBuilder.b(PatchRecord.class, PatchRecordEncoder.INSTANCE);
        configBuilder.b(StripRecord.class, StripRecordEncoder.INSTANCE);
        configBuilder.b(RowRecord.class, RowRecordEncoder.INSTANCE);
        configBuilder.b(SimpleHolder.class, SimpleHolderEncoder.INSTANCE);
        configBuilder.b(ColumnRecord.class, ColumnRecordEncoder.INSTANCE);
        configBuilder.b(Tracker.class, TrackerEncoder.INSTANCE);
        configBuilder.b(LaneRecord.class, LaneRecordEncoder.INSTANCE);
        configBuilder.b(EmptyHolder.class, EmptyHolderEncoder.INSTANCE);
        configBuilder.b(ValueHolder.class, ValueHolderEncoder.INSTANCE);
        configBuilder.b(ChannelRecord.class, ChannelRecordEncoder.INSTANCE);
        configBuilder.b(BandRecord.class, BandRecordEncoder.INSTANCE);
        configBuilder.b(AbstractUtility.class, AbstractUtilityEncoder.INSTANCE);
        configBuilder.b(LevelRecord.class, LevelRecordEncoder.INSTANCE);
        configBuilder.b(RankRecord.class, RankRecordEncoder.INSTANCE);
        configBuilder.b(LabelRecord.class, LabelRecordEncoder.INSTANCE);
        configBuilder.b(BareHolder.class, BareHolderEncoder.INSTANCE);
        configBuilder.b(MarkerRecord.class, MarkerRecordEncoder.INSTANCE);
        configBuilder.b(NoteRecord.class, NoteRecordEncoder.INSTANCE);
        configBuilder.b(StageEvent.class, StageEventEncoder.INSTANCE);
        // EmptyTypeFour is paired with ErrorMessageEncoder, not an encoder named after the empty
        // type.
        configBuilder.b(EmptyTypeFour.class, ErrorMessageEncoder.INSTANCE);
        configBuilder.b(DigestRecord.class, DigestRecordEncoder.INSTANCE);
        // ConfigHolder is encoded by StatusCode.INSTANCE, and line 151 pairs ModeRecord with
        // ModeKind. Both encoders take type-like names.
        configBuilder.b(ConfigHolder.class, StatusCode.INSTANCE);
        configBuilder.b(SummaryRecord.class, SummaryRecordEncoder.INSTANCE);
        configBuilder.b(ErrorStatsEvent.class, ErrorStatsEncoder.INSTANCE);
        configBuilder.b(ConfigRegistry.class, ConfigRegistryEncoder.INSTANCE);
        // Api maps to ApiEncoder, whose only descriptor is named "api".
        configBuilder.b(Api.class, ApiEncoder.INSTANCE);
        configBuilder.b(ValueSource.class, ValueSourceEncoder.INSTANCE);
        configBuilder.b(DetectionEvent.class, DetectionEventEncoder.INSTANCE);
        configBuilder.b(SnapshotRecord.class, SnapshotRecordEncoder.INSTANCE);
        configBuilder.b(SampleRecord.class, SampleRecordEncoder.INSTANCE);
        configBuilder.b(TraceRecord.class, TraceRecordEncoder.INSTANCE);
        configBuilder.b(ModeRecord.class, ModeKind.INSTANCE);
        configBuilder.b(ProbeRecord.class, ProbeRecordEncoder.INSTANCE);
        configBuilder.b(LanguageError.class, LanguageErrorEncoder.INSTANCE);
        configBuilder.b(DurationInfo.class, DurationEncoder.INSTANCE);
        configBuilder.b(LanguageEvent.class, LanguageEventEncoder.INSTANCE);
        configBuilder.b(MetricRecord.class, MetricRecordEncoder.INSTANCE);
        configBuilder.b(DetectorOptions.class, DetectorOptionsEncoder.INSTANCE);
        configBuilder.b(DetectorEvent.class, DetectorEventEncoder.INSTANCE);
        configBuilder.b(BarcodeEvent.class, BarcodeEventEncoder.INSTANCE);
    }
}
